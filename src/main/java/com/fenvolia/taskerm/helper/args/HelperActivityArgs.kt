package com.fenvolia.taskerm.helper.args

/** The arg being edited and the state that holds it. */
class HelperActivityArgs<S>(val index: Int, val state: S)
