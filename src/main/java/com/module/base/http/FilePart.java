package com.module.base.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * One file of a multipart upload: the form field it goes under, its name and type, and the stream
 * its content is read from.
 */
public class FilePart {
	private final File file;
	private final String fieldName;
	private final String contentType;
	private final InputStream stream;

	public FilePart(HttpClientHelper owner, File file, String fieldName, String contentType)
			throws FileNotFoundException {
		this.file = file;
		this.fieldName = fieldName;
		this.contentType = contentType != null ? contentType : "application/octet-stream";
		this.stream = new FileInputStream(file);
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getFileName() {
		return file.getName();
	}

	public String getContentType() {
		return contentType;
	}

	public InputStream getStream() {
		return stream;
	}

	public File getFile() {
		return file;
	}

	/** The part is always read from its stream, so it holds no bytes of its own. */
	public byte[] getBytes() {
		return null;
	}
}
