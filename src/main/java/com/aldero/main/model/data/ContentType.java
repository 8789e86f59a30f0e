/*
 * Maps each content kind to the string its toString returns, for example VIDEO_TYPE to
 * "listVideo".
 */
package com.aldero.main.model.data;

public enum ContentType {

    VIDEO_TYPE("listVideo"), GAME_TYPE("listGame");

    String content;

    ContentType(String content) {
        this.content = content;
    }


    @Override
    public String toString() {
        return content;
    }

}
