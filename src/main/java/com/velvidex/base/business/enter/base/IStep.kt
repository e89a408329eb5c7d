/*
 * A step does its own work in doStep and hands over to the next step in doNextStep.
 */
package com.velvidex.base.business.enter.base

interface IStep {
    fun doStep()

    fun doNextStep()
}
