package com.app.lapakcod.activities;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityPengembalian1 extends AppCompatActivity {
}
