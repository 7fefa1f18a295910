package com.welderen.lvyoubaishitong.util;

import java.io.File;
import java.io.IOException;

public class FileUtils
{
	/**
	 * 删除文件夹里的所有文件，deleteThisPath 为 true 时连同文件夹本身
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) throws IOException
	{
		File file = new File(filePath);
		File[] files = file.listFiles();
		if (files != null)
			for (File child : files)
				deleteFolderFile(child.getAbsolutePath(), true);
		if (deleteThisPath && file.exists() && !file.delete())
			throw new IOException("cannot delete " + filePath);
	}
}
