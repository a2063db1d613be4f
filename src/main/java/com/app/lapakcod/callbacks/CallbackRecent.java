package com.app.lapakcod.callbacks;

/**
 * Response type of the unused rests/ApiInterface; nothing reads a field of it.
 */
public class CallbackRecent {
}
