/*
 * Callback with three methods: one passes a name and directory, two also pass a byte array.
 */
package project.rising.Interface;

public interface MFileSelectListener {
    void fileSelectEventL(String name,String dir);
    void imagesSelectEventL(String name,String dir,byte[] b);
    void vedioSelectEventL(String name,String dir,byte[] b);
}
