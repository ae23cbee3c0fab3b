/*
 * BluetoothController.receiveMessage parses comma-separated messages. Those with 0 as the second
 * field set the direction that getCX returns, chosen by the third field. A message with 255 there
 * keeps the last direction.
 */
package syravex.blue_sky.co.jp.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothControllerTest {
    // receiveMessage does not touch the game activity, so none is built here.
    private final BluetoothController controller = new BluetoothController(null);

    @Test
    public void com0MapsTheKeyToADirection() {
        // Pairs of key and expected CX: 1 gives -1, 2 gives 1, 3 gives 2, 4 gives -2 and 9 gives
        // 0.
        int[][] keyToCx = {{1, -1}, {2, 1}, {3, 2}, {4, -2}, {9, 0}};
        for (int[] k : keyToCx) {
            controller.receiveMessage("7,0," + k[0]);
            assertEquals("CX " + k[0], k[1], controller.getCX());
        }
    }

    @Test
    public void com255KeepsTheLastDirection() {
        // Key 2 sets CX to 1. The following 255 message must leave it at 1. JUnit builds a new
        // test instance per method, so no direction carries over from the other test.
        controller.receiveMessage("1,0,2");
        controller.receiveMessage("2,255,255");
        assertEquals(1, controller.getCX());
    }
}
