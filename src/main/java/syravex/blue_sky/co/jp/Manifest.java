/*
 * Holds the custom C2D_MESSAGE permission name as a constant.
 */
package syravex.blue_sky.co.jp;

public final class Manifest {
	public static final class permission {
		//パーミッションID作成する
		public static final String C2D_MESSAGE = "syravex.blue_sky.co.jp.permission.C2D_MESSAGE";
	}
}
