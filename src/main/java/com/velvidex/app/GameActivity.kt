/*
 * Fills the whole window with a GameEngineView built on this activity; AppFunc.openGamePage is
 * what starts it.
 */
package com.velvidex.app

import android.app.Activity
import android.os.Bundle
import com.velvidex.standin.GameEngineView

/**
 * The game page; the game engine is a stand-in view.
 */
class GameActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(GameEngineView(this))
    }
}
