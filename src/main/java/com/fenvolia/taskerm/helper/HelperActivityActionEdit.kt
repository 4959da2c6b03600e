/*
 * Marker interfaces with no members: an action editor is a kind of args editor.
 */
package com.fenvolia.taskerm.helper

/** An editor of something with args. */
interface HelperHasArgsEdit

interface HelperActivityActionEdit<I, S, A, C, R> : HelperHasArgsEdit
