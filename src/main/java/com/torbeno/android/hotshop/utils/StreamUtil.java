/*
 * Reads an input stream to its end into a byte array, copying 8 KiB chunks through a buffered
 * wrapper. The HTTP variant peeks at the first two bytes and, when they match the GZIP signature,
 * decompresses while copying. Both return null for a null stream and wrap any failure in a new
 * Exception. They close only their in-memory output, leaving the caller's stream open for the
 * caller to close.
 */
package com.torbeno.android.hotshop.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class StreamUtil {

	/**
	 * 转换byte数组
	 */
	public static byte[] toByteArray(InputStream inStream) throws Exception {
		byte[] data = null;

		if (inStream != null) {
			BufferedInputStream bufferInStream = null;
			ByteArrayOutputStream arrayOutStream = null;

			try {
				bufferInStream = new BufferedInputStream(inStream);
				arrayOutStream = new ByteArrayOutputStream();

				byte[] buffer = new byte[8 * 1024];
				int len = 0;
				while ((len = bufferInStream.read(buffer)) != -1) {
					arrayOutStream.write(buffer, 0, len);
				}
				arrayOutStream.flush();

				data = arrayOutStream.toByteArray();
			} catch (Exception e) {
				// The original exception becomes the cause, so callers see a plain Exception and
				// must unwrap it to reach the specific error.
				throw new Exception(e);
			} finally {
				if (arrayOutStream != null) {
					try {
						arrayOutStream.close();
					} catch (Exception ex) {
						throw new Exception(ex);
					}
				}
			}
		}

		return data;
	}

	/**
	 * 转换byte数组（Http）
	 */
	public static byte[] toHttpByteArray(InputStream inStream) throws Exception {
		byte[] data = null;

		if (inStream != null) {
			BufferedInputStream bufferInStream = null;
			ByteArrayOutputStream arrayOutStream = null;

			InputStream dataInStream = null;

			try {
				bufferInStream = new BufferedInputStream(inStream);
				// Marking with a limit of 2 lets reset rewind past the two peeked bytes, so the
				// GZIP reader or the plain copy still reads the stream from its first byte.
				bufferInStream.mark(2);

				byte[] header = new byte[2];
				int result = bufferInStream.read(header);
				bufferInStream.reset();

				// Packs the two bytes into one big-endian number, which is compared below with
				// 8075, the decimal form of 0x1f8b.
				int headerData = ((header[0] << 8) | (header[1] & 0xff));
				boolean isCompressed = false;
				// GZIP magic number 0x1f8b
				if (result != -1 && (headerData == 8075)) {
					isCompressed = true;
				}

				// Uncompressed bodies are copied as-is from the buffered stream.
				if (isCompressed) {
					dataInStream = new GZIPInputStream(bufferInStream);
				} else {
					dataInStream = bufferInStream;
				}

				arrayOutStream = new ByteArrayOutputStream();

				byte[] buffer = new byte[8 * 1024];
				int len = 0;
				while ((len = dataInStream.read(buffer)) != -1) {
					arrayOutStream.write(buffer, 0, len);
				}
				arrayOutStream.flush();

				data = arrayOutStream.toByteArray();
			} catch (Exception e) {
				throw new Exception(e);
			} finally {
				if (arrayOutStream != null) {
					try {
						arrayOutStream.close();
					} catch (Exception ex) {
						throw new Exception(ex);
					}
				}
			}
		}

		return data;
	}
}
