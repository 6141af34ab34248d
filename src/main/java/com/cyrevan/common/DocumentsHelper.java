/*
 * Turns a Uri returned by a picker into a file path string. getPath picks a branch by scheme and,
 * for document Uris, by authority. Branches that need a provider lookup call getDataColumn, which
 * reads one column of the first row and always closes its cursor. Each branch returns a path or
 * null, and query failures are caught inside getDataColumn.
 */
package com.cyrevan.common;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * 把相册等返回的 Uri 转成本地文件路径
 * 支持 file:// 、content:// (MediaStore 的 _data 列) 以及 DocumentsProvider 的文档 Uri；
 * 无法得到路径时返回 null，由调用者再按 Uri 字符串处理。
 */
public class DocumentsHelper {

	private static final String AUTHORITY_EXTERNAL = "com.android.externalstorage.documents";
	private static final String AUTHORITY_DOWNLOADS = "com.android.providers.downloads.documents";
	private static final String AUTHORITY_MEDIA = "com.android.providers.media.documents";

	public static String getPath(Context context, Uri uri) {
		if (context == null || uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A file Uri already holds the path, so no provider lookup is made.
		if ("file".equalsIgnoreCase(scheme)) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if (AUTHORITY_EXTERNAL.equals(authority)) {
				// 形如 "primary:DCIM/xxx.jpg"
				String[] split = docId.split(":", 2);
				// Only the primary volume is mapped: "primary:DCIM/a.jpg" becomes the external
				// storage directory plus "/DCIM/a.jpg", while any other volume id gives null. The
				// split limit of 2 keeps later colons inside the path.
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
				return null;
			}
			if (AUTHORITY_DOWNLOADS.equals(authority)) {
				// The path follows the 4-character prefix: "raw:/storage/x.pdf" yields
				// "/storage/x.pdf".
				if (docId.startsWith("raw:")) {
					return docId.substring(4);
				}
				try {
					// Otherwise the id must be numeric and is appended to the public downloads
					// Uri. A non-numeric id reaches the catch and returns null.
					Uri contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			}
			if (AUTHORITY_MEDIA.equals(authority)) {
				// 形如 "image:123"
				String[] split = docId.split(":", 2);
				// An id without a colon has no row number to query.
				if (split.length < 2) {
					return null;
				}
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				if (contentUri == null) {
					return null;
				}
				// The part after the colon is bound to the placeholder, so "image:123" queries the
				// images table for _id 123.
				return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
			}
			return null;
		}
		// Content Uris that are not document Uris are queried directly.
		if ("content".equalsIgnoreCase(scheme)) {
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	/**
	 * 查询 Uri 对应的 _data 列（文件路径）
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		final String column = MediaStore.MediaColumns.DATA;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
			// Only the first row is read; a null cursor or empty result falls through to null.
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(column);
				if (index >= 0) {
					String path = cursor.getString(index);
					// An empty stored path is treated the same as no path.
					return TextUtils.isEmpty(path) ? null : path;
				}
			}
		} catch (Exception e) {
			// 没有 _data 列或没有读取权限
		} finally {
			// Runs on every exit, including early returns and caught exceptions.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
