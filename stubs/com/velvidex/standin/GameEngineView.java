/*
 * Stand-in for the game engine's view (the engine is not part of this build): a plain view that
 * says the game is running.
 */
package com.velvidex.standin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class GameEngineView extends TextView {
    public GameEngineView(Context context) {
        super(context);
        setText("GAME");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
    }
}
