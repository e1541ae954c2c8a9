package com.seldatec.net.andorid;

/**
 * One drawer entry: its icon and title.
 */
public class RowItem {
	/**
	 * A drawable resource id, handed to setImageResource.
	 */
	private Integer imageId;
	private String title;

	public RowItem(Integer imageId, String title) {
		this.imageId = imageId;
		this.title = title;
	}

	public Integer getImageId() {
		return imageId;
	}

	public String getTitle() {
		return title;
	}
}
