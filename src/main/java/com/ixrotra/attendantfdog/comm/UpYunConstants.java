/*
 * Holds the upload settings and lazily creates one UpYun client from them; uploadFile sends a
 * local file to a remote path through that client.
 */
package com.ixrotra.attendantfdog.comm;

import com.ixrotra.attendantfdog.utils.UpYun;

import java.io.File;
import java.io.IOException;

/**
 * 又拍云上传配置
 */
public class UpYunConstants {

	public static final String UPYUN_URL = System.getProperty("petcare.upyun.url", "http://v0.api.upyun.com");
	public static final String BUCKET_NAME = "petcare-img";
	public static final String OPERATOR_NAME = "petcare";
	public static final String OPERATOR_PWD = "petcare-upload";
	/** 表单上传签名用的密钥 */
	public static final String FORM_API_SECRET = "petcare-form-secret";

	private static UpYun upYun;

	public static UpYun getUpYun() {
		if (upYun == null) {
			upYun = new UpYun(UPYUN_URL, BUCKET_NAME, OPERATOR_NAME, OPERATOR_PWD);
		}
		return upYun;
	}

	/**
	 * 同步上传本地文件到 remotePath, 需在后台线程调用
	 */
	public static boolean uploadFile(String localFilePath, String remotePath) throws IOException {
		// I/O failures reach the caller as IOException rather than as a false result. Otherwise
		// the boolean is whatever writeFile returns.
		return getUpYun().writeFile(remotePath, new File(localFilePath), true);
	}
}
