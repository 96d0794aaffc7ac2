/*
 * Single-method callback that receives a file name and a directory string.
 */
package project.rising.Interface;

public interface FileSelectListener {
    void fileSelectEventL(String name,String dir);
}
