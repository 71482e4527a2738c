/*
 * Holds a count and a time that reset() zeroes together.
 */
package com.melviza.router.utils

internal class CounterState {
  var count: Int = 0
  var time: Long = 0

  fun reset() {
    count = 0
    time = 0
  }
}
