/*
 * Holds one public string constant, ADV_1_001, for other classes to reference.
 */
package syravex.blue_sky.co.jp;

public class ProductItemIdConst
{
	public static final String ADV_1_001 = "adv_1_001";
}
