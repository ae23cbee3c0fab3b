/*
 * Plays the wand animation that starts the pass-through walk, then hands the stick man over to the
 * pass-through walk action. set plays two sounds, makes sprite 3 visible, selects the THROUGH_WAND
 * animation and blocks cancellation. action then compares sprite 3's current frame with that
 * animation's length, so set has to run first. On the last frame action queues the delayed
 * pass-through message, switches back to sprite 0 and returns the THROUGHWAND_WALK action index.
 */
package syravex.blue_sky.co.jp.stickman_action;

import android.os.Message;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

/**
 * スティックマン　すり抜け　座標セット
 */
public class THROUGHWAND implements ActionInterface {

    public THROUGHWAND() {

    }

    public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {
        int mNext;
        // The last frame index is the frame count minus one, so an 8-frame animation finishes at
        // index 7.
        if (mStickMan.getmAnimatedSprite()[3].getCurrentFrameIndex() == mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("THROUGH_WAND")].size() - 1) {
            mStickMan.setSpriteVisibleChange(0);
            mStickMan.setThroughHandlerIsAlive(true);
            // A new Message is built for each send because Android does not let a Message be
            // reused while it still sits in a handler's queue.
            mStickMan.setThroughMessage(new Message());
            mStickMan.getThroughMessage().what = StickMan.THROUGH_MESSAGE_WHAT;
            mStickMan.getThroughHandler().sendMessageDelayed(mStickMan.getThroughMessage(), StickMan.THROUGH_REPEAT_INTERVAL);
            mStickMan.setmNoCancellation(false);
            mStickMan.setButtonAction(false);
            mNext = CommonData.ACTION_INDEX.get("THROUGHWAND_WALK");
        } else {
            if (mStickMan.getmAnimatedSprite()[3].getCurrentFrameIndex() == 0) {
                // Every frame other than the last returns -1 rather than an action index.
                mStickMan.setThroughWand(!mStickMan.isThroughWand());
            }
            mNext = -1;
        }
        return mNext;
    }

    @Override
    public boolean check(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Item itemObject, Controller mController) {
        // The condition is never reported as met, so no state is examined here.
        return false;
    }

    public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {
        mStickMan.wandCounter();
        Se.getInstance().voicePlay(15);
        Se.getInstance().se(11);
        mStickMan.setBothSidesCheck(true);
        mStickMan.setSpriteVisibleChange(3);
        mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("THROUGHWAND"),
                mStickMan.ANIMATION_TEXTURE_INDEX.get("THROUGH_WAND"), 0);
        mStickMan.changeAnimation();
        mStickMan.setmNoCancellation(true);
    }
}
