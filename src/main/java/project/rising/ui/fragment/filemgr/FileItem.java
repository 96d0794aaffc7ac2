/*
 * Plain holder for one list entry's type code, path and name.
 */
package project.rising.ui.fragment.filemgr;

/**
 * 文件
 * 
 */
class FileItem {
	final FileMgrFragment fragment;

	FileItem(FileMgrFragment fq) {
		this.fragment = fq;
	}

	int type; // 类型
	String path; // 路径
	String name; // 名字
}
