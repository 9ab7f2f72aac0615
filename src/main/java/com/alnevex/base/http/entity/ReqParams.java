package com.alnevex.base.http.entity;

import app.util.ImageCompressor;
import app.util.LogUtils;

import com.loopj.android.http.RequestParams;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

public class ReqParams {

	public static RequestParams uploadFile(String[] path, String[] picName) throws Exception {

		return uploadFile(path, picName, -1);
	}

	/**
	 * Builds a multipart body with files1, files2 and so on, compressing each image.
	 * maxSize at zero or below means no size cap. path and picName are indexed together, so
	 * picName must be at least as long as path.
	 */
	public static RequestParams uploadFile(String[] path, String[] picName, long maxSize) throws Exception {

		RequestParams multipartParams = new RequestParams();
		multipartParams.setHttpEntityIsRepeatable(true);
		int length = path.length;
		for (int i = 0; i < length; i++) {

			String pathTemp = picName[i];

			// The part names start at 1, so the first file is "files1".
			multipartParams.put("files" + (i + 1), getInputStream(path[i], maxSize), pathTemp);
			LogUtils.error("path", path[i]);
		}
		return multipartParams;
	}

	// 不压缩图片
	public static RequestParams uploadFileNoCompr(String[] path, String[] picName) throws Exception {

		RequestParams multipartParams = new RequestParams();
		int length = path.length;
		for (int i = 0; i < length; i++) {

			String pathTemp = picName[i];

			multipartParams.put("files" + (i + 1), new File(path[i]), null, pathTemp);
			LogUtils.error("path", path[i]);
		}
		return multipartParams;
	}

	/**
	 * The whole compressed image is held in memory as a byte array before it is streamed.
	 */
	private static InputStream getInputStream(String path, long maxSize) throws Exception {
		byte[] bs;
		if (maxSize > 0) {
			bs = ImageCompressor.compressImage(path, 640, 960, maxSize);
		} else {
			bs = ImageCompressor.compressImage(path, 640, 960);
		}
		// Logs the size in whole kilobytes, so 1500 bytes shows as 1kb.
		LogUtils.error("Less", "质量：" + (bs.length / 1024) + "kb");
		return new BufferedInputStream(new ByteArrayInputStream(bs));
	}
}
