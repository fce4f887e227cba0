/*
 * A command-line entry that walks a fixed directory tree and prints every file and subdirectory
 * path. Each subdirectory is searched before it is added to filelist, so deeper directories come
 * before their parents in the list. Plain files are printed but not stored.
 */
package com.sellerio.test;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class Test01 {
	private static ArrayList<String> filelist = new ArrayList<String>();
	
	public static void main(String[] args) {
		System.out.print("fadfasf");
		Log.e( "", "ADFA" );
		showImageSize("/Users/devuser/Desktop/DMKaPai/DMKaPai/Resources/ipad");
	}
	
	private static void showImageSize(String filePath)
	{
		System.out.print("fadfasf");
		Log.e( "", "ADFA" );
		File root = new File ( filePath );//获取根目录
		
		File[] files = root.listFiles();
		for( File file : files  )
		{
			if (file.isDirectory())//若是目录，则递归打印该目录下的文件
			{
				showImageSize( file.getAbsolutePath());
				filelist.add( file.getAbsolutePath() );
				System.out.println( "显示"+filePath+"下所有子目录及其文件" + file.getAbsolutePath() );
				
			}
			else { //若是文件直接打印
				System.out.println("显示"+filePath+"下所有子目录"+file.getAbsolutePath());
			}
		}
	}
}
