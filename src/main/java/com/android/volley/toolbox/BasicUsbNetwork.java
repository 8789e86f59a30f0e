/*
 * Answers Volley requests by reading result files from a data directory, each named by an id
 * derived from the request URL plus a suffix. performRequest clears the done marker and hands off
 * to parseNetworkResponse, which checks an error marker, reads a header file for the status code
 * and headers, then loads the body file for a 200. Each of these files is deleted once read, so a
 * result is consumed only once.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.UsbNetwork;
import com.android.volley.VolleyError;
import com.calsanor.util.LOG;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BasicUsbNetwork extends UsbNetwork {

	@Override
	public NetworkResponse performRequest(Request<?> request) throws VolleyError {
		String id = makeRequestId(request.getUrl());
		// Removes a leftover done marker for this id; the result files are then read at once, with
		// no waiting.
		File req = new File(String.format("%s/%s%s", DEF_USB_DATA_DIR, id, DONE_RESULT_SUFFIX));
		if (req.exists()) {
			req.delete();
		}

		// The null file and the true flag matter little here: the flag only appears in log output.
		return parseNetworkResponse(request, null, id, true);
	}

	/**
	 * Throws VolleyError when the error marker exists, the status is neither 200 nor 304, or a 200
	 * body cannot be read.
	 */
	private NetworkResponse parseNetworkResponse(Request<?> request, File requestF, String id, boolean success)
			throws VolleyError {
		// An error marker takes precedence over any headers or body; deleting it keeps the next
		// request for this id from failing on the same marker.
		File reqErr = new File(String.format("%s/%s%s", DEF_USB_DATA_DIR, id, ERROR_RESULT_SUFFIX));
		if (reqErr.exists()) {
			reqErr.delete();
			throw new VolleyError();
		}

		Map<String, String> responseHeaders = new HashMap<String, String>();
		// Yields -1 when the header file is missing or has no status line, which reaches the final
		// branch and throws.
		int code = parseResponseHeader(new File(String.format("%s/%s%s", DEF_USB_DATA_DIR, id, RESPONSE_HEADER_SUFFIX)),
				responseHeaders);

		NetworkResponse res = null;

		if (code == 304) {
			LOG.usb("304 %s %s %b", id, request.getUrl(), success);
			// Not-modified reuses the cached bytes, so a cache entry must be attached to the
			// request.
			res = new NetworkResponse(304, request.getCacheEntry().data, responseHeaders, true);
		} else if (code == 200) {
			LOG.usb("200 %s %s %b", id, request.getUrl(), success);

			// The body file uses the bare id with no suffix.
			byte[] data = getResponse(new File(String.format("%s/%s", DEF_USB_DATA_DIR, id)));
			if (data == null) {
				throw new VolleyError();
			}
			res = new NetworkResponse(200, data, responseHeaders, false);

		} else {
			throw new VolleyError();
		}

		return res;
	}

	/**
	 * Fills headers from "Name: value" lines and returns the code from the HTTP status line, or -1
	 * if none is found.
	 */
	public static int parseResponseHeader(File headerFile, Map<String, String> headers) {
		BufferedReader reader = null;

		String line = null;
		int firstPostition = 0;
		int responseCode = -1;

		try {
			reader = new BufferedReader(new FileReader(headerFile));

			while ((line = reader.readLine()) != null) {

				firstPostition = line.indexOf(':');

				// For "Content-Type: text/html" the colon at index 12 gives name "Content-Type"
				// and value "text/html"; "Key:" or ":x" is skipped.
				if (firstPostition > 0 && firstPostition < line.length() - 1) {

					headers.put(line.substring(0, firstPostition).trim(),
							line.substring(firstPostition + 1).trim());

					continue;
				}

				// status line, e.g. "HTTP/1.1 200 OK"
				if (line.toUpperCase().startsWith("HTTP/")) {
					String[] revVals = line.split(" ");
					// "HTTP/1.1 200 OK" splits into three tokens and token 1 gives 200; a
					// non-numeric token throws, and the catch below keeps the code found so far.
					if (revVals != null && revVals.length >= 3) {
						responseCode = Integer.parseInt(revVals[1]);
					}
				}
			}
		} catch (FileNotFoundException e) {
			LOG.dev("BasicUSBNet", "FileNotFound", e);
		} catch (IOException e) {
			LOG.dev("BasicUSBNet", "IOE", e);
		} catch (Throwable e) {
			LOG.dev("BasicUSBNet", "THR", e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}

				headerFile.delete();
			}
		}
		return responseCode;
	}

	private byte[] getResponse(File responseF) {
		File responseFile = responseF;

		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;

		try {
			fis = new FileInputStream(responseFile);
			baos = new ByteArrayOutputStream();
			int sizeReaded = 0;
			// The whole body is held in memory, read 8092 bytes at a time.
			byte[] buffer = new byte[8092];
			while ((sizeReaded = fis.read(buffer)) > -1) {
				baos.write(buffer, 0, sizeReaded);
			}
			return baos.toByteArray();
		} catch (FileNotFoundException e) {
			LOG.dev("BasicUSBNet.getResponse", "FileNotFound", e);
		} catch (IOException e) {
			LOG.dev("BasicUSBNet.getResponse", "IOE", e);
		} catch (Throwable e) {
			LOG.dev("BasicUSBNet.getResponse", "THR", e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}

				// The body file is removed once opened, even when reading it failed.
				responseFile.delete();
			}

		}

		// Any read failure yields null.
		return null;
	}

}
