/*
 * Places tags on a sphere, rotates them, and derives each tag's screen position, scale, alpha and
 * color. layout spreads every item evenly or at random and applies the current rotation. It then
 * colors each item by where its weight falls between the lowest and highest weight. rotate
 * reapplies the angles set through setRotationX and setRotationY. Every position update also
 * re-sorts the list by scale, so the item order and any index taken from getItem or indexOf are
 * valid only until the next update.
 */
package com.tormedor.tagcloudview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TagCloud {

	private static final int DEFAULT_RADIUS = 3;
	private static final float[] DEFAULT_START_COLOR = new float[] { 0.886f, 0.725f, 0.188f, 1f };// 初始颜色黄色
	private static final float[] DEFAULT_END_COLOR = new float[] { 0.3f, 0.3f, 0.3f, 1f };// 结束颜色灰色
	/**
	 * Sines and cosines of the three rotation angles. computeTrig caches them and updatePositions
	 * reads them.
	 */
	private float sinX;
	private float cosX;
	private float sinY;
	private float cosY;
	private float sinZ;
	private float cosZ;
	private List<TagItem> items;
	private int radius;// 球的半径
	private int maxWeight;
	private int minWeight;

	private float[] startColor;
	private float[] endColor;
	// 设置旋转角度
	private float rotationZ = 0.0f; // 按z轴旋转的角度
	private float rotationX = 0.0f; // 按x轴旋转的角度
	private float rotationY = 0.0f; // 按y轴旋转的角度
	/**
	 * Remembered so that refresh lays the items out again in the same mode.
	 */
	private boolean regular = true;// 是否规则分布

	public TagCloud() {
		this(DEFAULT_RADIUS);
	}

	public TagCloud(int radius) {
		this(new ArrayList<TagItem>(), radius);
	}

	public TagCloud(List<TagItem> items) {
		this(items,DEFAULT_RADIUS);
	}

	public TagCloud(List<TagItem> items, int radius) {
		this(items,radius,DEFAULT_START_COLOR,DEFAULT_END_COLOR);
	}

	public TagCloud(List<TagItem> items, int radius, float[] startColor, float[] endColor) {
		this.items = items;
		this.radius = radius;
		this.startColor = startColor;
		this.endColor = endColor;
	}

	public void layout(boolean regular){
		this.regular = regular;
		distribute(regular);
		computeTrig(rotationX,rotationY,rotationZ);
		updatePositions();
		// The minimum starts high and the maximum at zero, so the loop narrows them to the actual
		// range. An empty list leaves them at 9999 and 0.
		minWeight = 9999;
		maxWeight = 0;

		for (int i = 0; i < items.size(); i++) {
			int _weight = items.get(i).getWeight();
			maxWeight = Math.max(maxWeight, _weight);
			minWeight = Math.min(minWeight, _weight);
		}
		// Colors are applied only after both bounds are known, because weightRatio depends on
		// them.
		for (int i = 0; i < items.size(); i++) {
			applyColor(items.get(i));
		}
	}
	
	public void clear() {
		items.clear();
	}

	public List<TagItem> getItems() {
		return items;
	}

	public void setItems(List<TagItem> items) {
		this.items = items;
	}
	public TagItem getItem(int i){
		return items.get(i);
	}
	public TagItem getLastItem() {
		return getItem(items.size() - 1);
	}
	public int indexOf(TagItem item){
		return items.indexOf(item);
	}
	public void refresh(){
		layout(regular);
	}
	public void rotate() {
		// Rotation of 0.1 degrees or less on both X and Y is ignored. A rotationZ value alone
		// never triggers an update.
		if (Math.abs(rotationX) > 0.1 || Math.abs(rotationY) > 0.1) {
			// compute trig values based on rotation
			computeTrig(rotationX, rotationY, rotationZ);

			updatePositions();
		}
	}

	private void applyColor(TagItem item) {
		float ratio = weightRatio(item);
		float[] afRgb = interpolateColor(ratio);
		item.setColor(afRgb);
	}

	/**
	 * Maps a weight into 0..1 within the current bounds. For example, min 2, max 10 and weight 6
	 * gives 4/8 = 0.5. Equal bounds return 1, which avoids dividing by zero.
	 */
	private float weightRatio(TagItem item) {
		int weight = item.getWeight();
		if (maxWeight == minWeight)
			return 1f;
		else
			return ((float) weight - (float) minWeight)
					/ ((float) maxWeight - (float) minWeight);
	}

	public void add(TagItem item) {
		// Uses the bounds from the last layout, so a weight outside that range gives a ratio below
		// 0 or above 1.
		applyColor(item);

		randomizePosition(regular, item);
		items.add(item);

		// Applies the current rotation again to every item, including items already placed, and
		// then re-sorts by depth.
		updatePositions();

	}

	private void randomizePosition(boolean random, TagItem item) {
		int size = items.size();
		// Picks a random point on the sphere of the current radius, with the same coordinate
		// truncation as distribute.
		double phi = Math.random() * Math.PI;// 0<=phi<=PI轴旋获得
		double theta = Math.random() * 2 * Math.PI;// 纬度旋获得0<=thita<=2PI
		item.setX((int) (radius * Math.cos(theta) * Math.sin(phi)));// 根据旋转角度的方向来获得坐标
		item.setY((int) (radius * Math.sin(theta) * Math.sin(phi)));
		item.setZ((int) (radius * Math.cos(phi)));
	}

	private void distribute(boolean regular) {
		int size = items.size();
		for (int i = 1; i < size + 1; i++) {
			double phi;
			double theta;
			if (regular) {// 球形均匀分布计算
				// Spiral layout. As i goes from 1 to size, cos(phi) steps evenly between -1 and 1,
				// and theta grows with phi so that successive points wind around the sphere. For
				// size 2, cos(phi) is -0.5 and then 0.5.
				phi = Math.acos(-1.0 + (2.0 * i - 1.0) / size);
				theta = Math.sqrt(size * Math.PI) * phi;
			} else {
				phi = Math.random() * Math.PI;// 0<=phi<=PI轴旋获得
				theta = Math.random() * 2 * Math.PI;// 纬度旋获得0<=thita<=2PI
			}
			// Coordinates are truncated to int, so with the default radius 3 each axis holds a
			// whole number from -3 to 3.
			items.get(i - 1).setX(
					(int) (radius * Math.cos(theta) * Math.sin(phi)));// 根据旋转角度的方向来获得坐标
			items.get(i - 1).setY(
					(int) (radius * Math.sin(theta) * Math.sin(phi)));
			items.get(i - 1).setZ((int) (radius * Math.cos(phi)));

		}
	}

	// 根据旋转角度来更新xyz
	private void updatePositions() {
		int size = items.size();
		float a1, b1, c1, a, b, scale;
		for (int i = 0; i < size; i++) {
			a1 = items.get(i).getX();
			b1 = items.get(i).getY();
			c1 = items.get(i).getZ();
			// Rotates about X, then Y, then Z, and writes the results back. Each call therefore
			// adds one more step of rotation to the stored position.
			b = b1 * cosX + c1 * -sinX;// X轴旋转
			c1 = b1 * sinX + c1 * cosX;
			b1 = b;
			a = a1 * cosY + c1 * sinY;

			c1 = a1 * -sinY + c1 * cosY;
			a1 = a;// 左右旋转

			b = b1 * cosZ + a1 * sinZ;// Z轴旋转
			a = b1 * -sinZ + a1 * cosZ;
			a1 = a;
			b1 = b;
			// Perspective factor radius*2 / (radius*2 + z). With radius 3, z = -3 gives 6/3 = 2
			// and z = 3 gives 6/9 ≈ 0.67, so points with negative z are drawn larger.
			scale = (float) ((radius * 2) / 1.0f) / (radius * 2 + c1);// 缩放比
			items.get(i).setX(a1);
			items.get(i).setY(b1);
			items.get(i).setZ(c1);
			items.get(i).setScreenX((int) (a1 * scale));
			items.get(i).setScreenY((int) (b1 * scale));
			// Factors up to 1.1 are kept as they are. Larger ones are stepped down to 1.1, 1.13,
			// 1.15 or 1.2, while the alpha below still uses the raw factor.
			if (scale <= 1.1)
				items.get(i).setScale(scale);
			else if (scale > 1.1 && scale < 1.3) {
				items.get(i).setScale(1.1f);
			} else if (scale >= 1.3 && scale < 1.4) {
				items.get(i).setScale(1.13f);
			} else if (scale >= 1.4 && scale < 1.45) {
				items.get(i).setScale(1.15f);
			} else if (scale >= 1.45) {
				items.get(i).setScale(1.2f);
			}

			// Alpha is half the raw factor. For example, the factor 2 from the radius 3, z = -3
			// case gives alpha 1.
			items.get(i).setAlpha(scale / 2);
		}
		sortByDepth();

	}

	/**
	 * Returns ARGB with alpha fixed at 1. The RGB slots blend the first three entries of the two
	 * colors: weight 0 gives startColor, weight 1 gives endColor, and 0.5 gives their midpoint.
	 */
	private float[] interpolateColor(float weight) {
		float[] result = new float[4];
		for (int i = 1; i < result.length; i++)
			result[i] = endColor[i - 1] * weight + startColor[i - 1]
					* (1.0f - weight);
		result[0] = 1f;
		return result;
	}

	/**
	 * Angles are taken in degrees and converted to radians.
	 */
	private void computeTrig(float pitch, float yaw, float roll) {
		sinX = (float) Math.sin(pitch * (Math.PI / 180.0f));
		cosX = (float) Math.cos(pitch * (Math.PI / 180.0f));
		sinY = (float) Math.sin(yaw * (Math.PI / 180.0f));
		cosY = (float) Math.cos(yaw * (Math.PI / 180.0f));
		sinZ = (float) Math.sin(roll * (Math.PI / 180.0f));
		cosZ = (float) Math.cos(roll * (Math.PI / 180.0f));
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setStartColor(float[] startColor) {
		this.startColor = startColor;
	}

	public void setEndColor(float[] endColor) {
		this.endColor = endColor;
	}

	public void setRotationX(float rotationX) {
		this.rotationX = rotationX;
	}
	public void setRotationY(float rotationY) {
		this.rotationY = rotationY;
	}

	/**
	 * 按由远及近显示
	 */

	public void sortByDepth() {
		try {
			// Ascending scale puts small, far tags first and near ones last. Any exception thrown
			// by the sort is caught and ignored, leaving the order as it was.
			Collections.sort(items, new DepthComparator());
		} catch (Exception e) {
		}
	}

	private static class DepthComparator implements Comparator {
		@Override
		public int compare(Object object, Object object1) {
			TagItem sprite1 = (TagItem) object;
			TagItem sprite2 = (TagItem) object1;

			return compareDepth(sprite1, sprite2);
		}

		public int compareDepth(TagItem tagItem1, TagItem tagItem2) {
			return Double.compare(tagItem1.getScale(), tagItem2.getScale());
		}
	}
}
