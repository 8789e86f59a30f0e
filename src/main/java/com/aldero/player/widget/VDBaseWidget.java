/*
 * Contract for player widgets that can reset their state and hide.
 */
package com.aldero.player.widget;

public interface VDBaseWidget {
	/**
	 * 重置状态
	 */
    public void reset();
    
    /**
     * 隐藏
     */
    public void hide();

}
