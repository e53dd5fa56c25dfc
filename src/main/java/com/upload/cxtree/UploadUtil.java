/*
 * Uploads one file as a multipart POST on its own thread. uploadFile checks the path, then
 * toUploadFile builds the part headers in memory and streams them, the file and the closing
 * boundary with a fixed length before reading the reply. Progress and the outcome reach the one
 * shared listener on the worker thread. A missing-file result is the exception: it is sent on the
 * caller's thread before any thread starts.
 */
package com.upload.cxtree;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * @功能 单文件上传（multipart/form-data POST），在新线程中执行，通过监听器回报进度与结果
 */
public class UploadUtil {

	private static UploadUtil uploadUtil;
	/**
	 * Seconds taken by the last upload, shared by all callers. It holds whole seconds, so 2.7 s is
	 * stored as 2.
	 */
	private static int requestTime = 0;

	/** 上传成功，message为服务器返回内容 */
	private static final int UPLOAD_SUCCESS_CODE = 1;
	/** 文件不存在 */
	private static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/** 服务器出错或请求失败 */
	private static final int UPLOAD_SERVER_ERROR_CODE = 3;

	private static final String CHARSET = "UTF-8";
	private static final String LINE_END = "\r\n";

	/**
	 * Only one listener is held at a time; setting another replaces it for all later callbacks,
	 * including those of an upload already running.
	 */
	private OnUploadProcessListener onUploadProcessListener;

	private UploadUtil() {
	}

	public static UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * 上传文件
	 * @param filePath 文件路径
	 * @param fileKey 表单中文件的字段名
	 * @param requestURL 请求地址
	 * @param params 其他表单字段
	 */
	public void uploadFile(String filePath, final String fileKey, final String requestURL,
			final Map<String, String> params) {
		// A null path is treated like a missing file.
		final File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.exists()) {
			sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				toUploadFile(file, fileKey, requestURL, params);
			}
		}).start();
	}

	private void toUploadFile(File file, String fileKey, String requestURL, Map<String, String> params) {
		long start = System.currentTimeMillis();
		// A random boundary makes it unlikely that the boundary text appears inside the file or
		// the field values.
		String boundary = UUID.randomUUID().toString();
		try {
			StringBuilder head = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each field is written as its own part: a boundary line, a disposition
					// header, a blank line, the value and a line end.
					head.append("--").append(boundary).append(LINE_END);
					head.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
							.append("\"").append(LINE_END).append(LINE_END);
					head.append(entry.getValue()).append(LINE_END);
				}
			}
			head.append("--").append(boundary).append(LINE_END);
			head.append("Content-Disposition: form-data; name=\"").append(fileKey)
					.append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
			head.append("Content-Type: application/octet-stream").append(LINE_END).append(LINE_END);
			byte[] headBytes = head.toString().getBytes(CHARSET);
			// The final boundary ends with "--", which marks the end of the body.
			byte[] endBytes = (LINE_END + "--" + boundary + "--" + LINE_END).getBytes(CHARSET);

			HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// The declared length must equal every byte written: the headers, the file at its
			// current size and the end boundary. If the file changes size in the meantime, the
			// request fails and the error code is sent. A fixed length also lets the body stream
			// without buffering the whole file.
			conn.setFixedLengthStreamingMode(headBytes.length + file.length() + endBytes.length);

			OutputStream out = conn.getOutputStream();
			out.write(headBytes);
			if (onUploadProcessListener != null) {
				// Sizes are cast to int, so a file of 2 GiB or more reports a wrapped size.
				onUploadProcessListener.initUpload((int) file.length());
			}
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			int uploaded = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				uploaded += len;
				if (onUploadProcessListener != null) {
					// Reports the running total in bytes after each chunk of up to 1024 bytes.
					onUploadProcessListener.onUploadProcess(uploaded);
				}
			}
			in.close();
			out.write(endBytes);
			out.flush();

			int code = conn.getResponseCode();
			requestTime = (int) ((System.currentTimeMillis() - start) / 1000);
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream input = conn.getInputStream();
				ByteArrayOutputStream result = new ByteArrayOutputStream();
				while ((len = input.read(buffer)) != -1) {
					result.write(buffer, 0, len);
				}
				input.close();
				// The body is gathered in full before it is decoded as UTF-8, then passed on with
				// code 1. Any other HTTP status gives code 3 with that status.
				sendMessage(UPLOAD_SUCCESS_CODE, result.toString(CHARSET));
			} else {
				sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + code);
			}
			conn.disconnect();
		} catch (Exception e) {
			requestTime = (int) ((System.currentTimeMillis() - start) / 1000);
			sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
		}
	}

	private void sendMessage(int responseCode, String responseMessage) {
		if (onUploadProcessListener != null) {
			onUploadProcessListener.onUploadDone(responseCode, responseMessage);
		}
	}

	/**
	 * 上一次请求耗时（秒）
	 */
	public static int getRequestTime() {
		return requestTime;
	}

	public interface OnUploadProcessListener {
		/** 上传完成 */
		void onUploadDone(int responseCode, String message);

		/** 上传中，已上传的字节数 */
		void onUploadProcess(int uploadSize);

		/** 准备上传，文件大小 */
		void initUpload(int fileSize);
	}
}
