/*
 * Holds one album row's folder path, picture count, cover image path and display name; all four
 * are set by the constructor and, with no setters, are only read back afterwards.
 */
package com.dortaza.wick.model;

/**
 * 相册列表的一项: 一个含图片的文件夹
 *
 */
public class PhotoAlbumLVItem {

	/** 文件夹路径 */
	private String pathName;

	/** 图片数量 */
	private int fileCount;

	/** 封面: 文件夹中最后一张图片的路径 */
	private String firstImagePath;

	/** 显示的名字 */
	private String name;

	public PhotoAlbumLVItem(String pathName, int fileCount, String firstImagePath, String name) {
		this.pathName = pathName;
		this.fileCount = fileCount;
		this.firstImagePath = firstImagePath;
		this.name = name;
	}

	public String getPathName() {
		return pathName;
	}

	public int getFileCount() {
		return fileCount;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public String getName() {
		return name;
	}
}
