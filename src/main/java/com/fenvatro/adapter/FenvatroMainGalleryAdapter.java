/*
 * Feeds ad bitmaps to a Gallery. Each cell inflates the given layout, puts the image into the
 * child with the given id and is forced to the given width and height. With loop equal to 1 the
 * count is Integer.MAX_VALUE and positions wrap by the image count, so the gallery can keep
 * scrolling forward; any other value shows each image once.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 首页广告图片：loop 为 1 时位置无限向后，按图片数循环
 */
public class FenvatroMainGalleryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int layout;
	private ArrayList<Bitmap> images;
	private int imageId;
	private int loop;
	private int width;
	private int height;

	public FenvatroMainGalleryAdapter(Context context, int layout, ArrayList<Bitmap> images, int imageId,
			int loop, Gallery gallery, int width, int height) {
		this.inflater = LayoutInflater.from(context);
		this.layout = layout;
		this.images = images;
		this.imageId = imageId;
		this.loop = loop;
		this.width = width;
		this.height = height;
	}

	public int getCount() {
		// Example with three images and loop 1: position 7 shows images.get(7 % 3), the second
		// image.
		return loop == 1 ? Integer.MAX_VALUE : images.size();
	}

	public Object getItem(int position) {
		return images.get(position % images.size());
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(imageId);
		img.setImageBitmap((Bitmap) getItem(position));
		// Set on every call, recycled views included, so every cell ends up at the configured
		// size.
		convertView.setLayoutParams(new Gallery.LayoutParams(width, height));
		return convertView;
	}
}
