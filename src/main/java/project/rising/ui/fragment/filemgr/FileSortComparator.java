/*
 * Compares files in an order picked at construction: type 1 by locale name, 2 and 3 by size
 * ascending and descending, 4 and 5 by modification time ascending and descending, and 0 and every
 * other stored type through FileUtils.compareFileOrder.
 */
package project.rising.ui.fragment.filemgr;

import java.io.File;
import java.util.Comparator;

/**
 * 文件排序比较器
 */
public class FileSortComparator implements Comparator {

    /**
     * 构造方法
     * @param type 排序类型
     */
    public FileSortComparator(int type) {
        // Types 0 to 7 are kept as given and anything else becomes 0; for example, 9 is stored as
        // 0.
        switch (type) {
        case 0:
            sortType = type;
            break;
        case 1:
            sortType = type;
            break;
        case 2:
            sortType = type;
            break;
        case 3:
            sortType = type;
            break;
        case 4:
            sortType = type;
            break;
        case 5:
            sortType = type;
            break;
        case 6:
            sortType = type;
            break;
        case 7:
            sortType = type;
            break;
        default:
            sortType = 0;
            break;
        }
    }

    /**
     * 按排序类型比较两个文件对象
     * @param file1 文件1
     * @param file2 文件2
     * @return 比较结果
     */
    public int compareFiles(File file1, File file2) {
        // Types 6 and 7 survive the constructor but have no case here, so they compare the same
        // way as 0.
        switch (sortType) {
        case 0:
            return com.module.base.file.FileUtils.compareFileOrder(file1, file2);
        case 1:
            return com.module.base.file.FileUtils.compareNameLocale(file1, file2);
        case 2:
            return com.module.base.file.FileUtils.compareSizeAsc(file1, file2);
        case 3:
            return com.module.base.file.FileUtils.compareSizeDesc(file1, file2);
        case 4:
            return com.module.base.file.FileUtils.compareModifiedAsc(file1, file2);
        case 5:
            return com.module.base.file.FileUtils.compareModifiedDesc(file1, file2);
        default:
            return com.module.base.file.FileUtils.compareFileOrder(file1, file2);
        }
    }

    @Override
    public int compare(Object object1, Object object2) {
        // An argument that is not a File throws ClassCastException.
        return compareFiles((File) object1, (File) object2);
    }

    /**
     * The constructor always replaces this -1 start value.
     */
    private int sortType = -1;
}
