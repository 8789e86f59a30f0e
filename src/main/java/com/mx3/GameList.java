/*
 * Holds a list of Game items and hands back the same list it was given.
 */
package com.mx3;

import java.util.ArrayList;

public final class GameList {
	final ArrayList<Game> mGameItem;

	public GameList(ArrayList<Game> gameItem) {
		mGameItem = gameItem;
	}

	public ArrayList<Game> getGameItem() {
		return mGameItem;
	}

}
