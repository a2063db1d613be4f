package com.app.lapakcod.activities;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityCart2 extends AppCompatActivity {
}
