/*
 * Wraps a list of GameTO objects; the constructor and setVideos keep the caller's list reference
 * without copying it.
 */
package com.aldero.main.model.bean;

import com.calsanor.data.to.GameTO;

import java.util.List;

public class ReGame {
    List<GameTO> games;

    public ReGame(List<GameTO> games) {
        this.games = games;
    }

    public List<GameTO> getGames() {
        return games;
    }

    public void setVideos(List<GameTO> games) {
        this.games = games;
    }
}
