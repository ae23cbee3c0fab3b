/*
 * A single shared instance that holds the current play's counters: total points, clear time, wand
 * count, coolier-wand count and miracle count, all starting at 0. Initialize resets all five.
 * Controller adds the coolier-wand count into the wand pool and writes the miracle count.
 */
package syravex.blue_sky.co.jp;

public class Count {
	/**
	 * Created eagerly when the class loads. The constructor is private, so getInstance is the only
	 * way to reach it.
	 */
	private static Count count = new Count();
	private int totalPoint = 0;
	private int cleatTime = 0;
	private int wandCount = 0;
	private int coolierwand = 0;								//クーリエを回数を保存しておく
	private int miracleCount = 0;
	private Count() {
	}
	public void Initialize() {
		setCoolierwand(0);	//永続ワンドの変遷を０にしておく(魔法の杖を0にするのはここではないため)
		setMiracleCount(0);
		setTotalPoint(0);
		setCleatTime(0);
		setWandCount(0);
	}
	
	
	
	//永続ワンドカウントを元に戻す。
	@Override
	public void finalize() {
		setCoolierwand(0);
	}
	public void setCoolierwand(int coolierwand) {
		this.coolierwand = coolierwand;
	}
	public int getCoolierwand() {
		return coolierwand;
	}
	public void setMiracleCount(int miracleCount) {
		this.miracleCount = miracleCount;
	}
	public int getMiracleCount() {
		return miracleCount;
	}
	public static Count getInstance(){
		return count;
	}
	public void setTotalPoint(int totalPoint) {
		this.totalPoint = totalPoint;
	}
	public int getTotalPoint() {
		return totalPoint;
	}
	public void setCleatTime(int cleatTime) {
		this.cleatTime = cleatTime;
	}
	public int getCleatTime() {
		return cleatTime;
	}
	public void setWandCount(int wandCount) {
		this.wandCount = wandCount;
	}
	public int getWandCount() {
		return wandCount;
	}
	
}
