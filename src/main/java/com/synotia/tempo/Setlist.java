/*
 * A serializable, named setlist whose identity is a random UUID assigned at construction, so two
 * setlists with the same title stay distinct.
 */
package com.synotia.tempo;

import java.io.Serializable;
import java.util.UUID;

public class Setlist
		implements Serializable {

	private static final long serialVersionUID = 1L;

	private UUID mId;
	public String mTitle;

	public Setlist() {
		mId = UUID.randomUUID();
	}

	public Setlist(String title) {
		mId = UUID.randomUUID();
		mTitle = title;
	}

	public UUID getId() {
		return mId;
	}

}
