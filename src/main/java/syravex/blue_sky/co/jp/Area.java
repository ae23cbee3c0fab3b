/*
 * One analysed map area, with no logic of its own; its public fields are edited directly and its
 * tile bounds are only written through the setters.
 */
package syravex.blue_sky.co.jp;

import java.util.ArrayList;

/**
 * MapAnalysis のエリア1つ分。toList は経路探索で到達元のエリア番号を、side[0]/side[1] は
 * 左端・右端の属性(MapAnalysis.WALL / HOLE)を、X1,Y1 - X2,Y2 はエリアの範囲(マス)を持つ。
 */
public class Area {
	public ArrayList<Integer> toList = new ArrayList<Integer>();
	public int[] side = new int[2];
	private int x1;
	private int y1;
	private int x2;
	private int y2;

	public void setX1(int x1) {
		this.x1 = x1;
	}

	public void setY1(int y1) {
		this.y1 = y1;
	}

	public void setX2(int x2) {
		this.x2 = x2;
	}

	public void setY2(int y2) {
		this.y2 = y2;
	}
}
