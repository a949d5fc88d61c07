package com.velbenex.framework.common.cache;

import java.io.Serializable;

/**
 * A cached value whose name and score IndexConfiguration.xml indexes.
 */
public class CacheItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private int score;

	public CacheItem(String name, int score) {
		this.name = name;
		this.score = score;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}
}
