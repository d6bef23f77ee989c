/*
 * Copies character or byte streams through one reused fixed-size buffer until end of stream.
 * readInputStream builds on the character copy to turn a whole InputStream into a String. No
 * method here closes its source stream, and readInputStream closes only its own StringWriter.
 */
package com.quavafen.wallpaper.autopermission.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class IoUtils {
	/**
	 * 从reader读取字符到writer,读取完毕后关闭输入流工作由上层负责
	 * @param reader
	 * @param writer
	 * @param bufferSize
	 * @throws java.io.IOException
	 */
	public final static void read(Reader reader, Writer writer, int bufferSize) throws IOException {
		char []buffer = new char[bufferSize];
		int readBytes = 0;
		// read returns -1 only at end of stream. Each pass writes just readBytes chars, so a short
		// final read does not re-emit stale buffer contents.
		while ( (readBytes = reader.read(buffer)) != -1) {
			writer.write(buffer, 0, readBytes);
		}
	}

	/**
	 * 从inputStream读取字节到ouputStream，读取完毕后关闭流的工作由上层负责
	 * @param in
	 * @param out
	 * @param bufferSize
	 * @throws java.io.IOException
	 */
	public final static void read2(InputStream in, OutputStream out, int bufferSize) throws IOException {
		byte []buffer = new byte[bufferSize];
		int readBytes = 0;
		while ( (readBytes = in.read(buffer)) != -1) {
			out.write(buffer, 0, readBytes);
		}
	}

	public final static String readInputStream(InputStream in) throws IOException {
		StringWriter writer = null;
		try {
			// available() is only an estimate and is used just as the writer's starting capacity.
			// For example, a result of 0 becomes 16, and the StringWriter grows as text arrives.
			int size = in.available();
			if (size <= 0) {
				size = 16;
			}
			writer = new StringWriter(size);
			// With no charset given, InputStreamReader decodes using the platform default charset.
			final InputStreamReader reader = new InputStreamReader(in);
			read(reader, writer, 1024);
			return writer.toString();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
