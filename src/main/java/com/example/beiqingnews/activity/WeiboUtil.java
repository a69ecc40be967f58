/*
 * Reads a byte range of a file into memory, returning null whenever the read cannot be completed.
 */
package com.example.beiqingnews.activity;

import java.io.RandomAccessFile;

/**
 * 分享用的文件读取
 */
public class WeiboUtil {

	/** 从offset起读len个字节（len为-1时读到末尾）；读不了返回null */
	public static byte[] readFromFile(String fileName, int offset, int len) {
		try {
			RandomAccessFile in = new RandomAccessFile(fileName, "r");
			try {
				if (len == -1) {
					// For a file of 100 bytes and offset 30, len becomes 70, so the read runs to
					// the end of the file.
					len = (int) in.length() - offset;
				}
				byte[] b = new byte[len];
				in.seek(offset);
				// readFully throws if fewer than len bytes remain, so a short file yields null
				// rather than a partly filled array.
				in.readFully(b);
				return b;
			} finally {
				// The file is closed on both the success path and the failure path.
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
