package project.rising;

/**
 * 任务状态改变监听器接口
 *
 */
public interface TaskStatusListener {
	
    /**
     * 阶段改变
     * 
     * @param phaseNo
     * @param resultCode
     * @param data 
     */
    void onPhaseChanged(int phaseNo, int resultCode, Object data);
    
}
