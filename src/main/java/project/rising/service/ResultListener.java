package project.rising.service;

/**
 * 结果监听器.
 */
public interface ResultListener {
	
	 /**
     * 结果通知 
     * @param level 级别
     */
    public void onResult(int level);

}
