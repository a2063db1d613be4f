package com.app.lapakcod.activities;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityHistory2 extends AppCompatActivity {
}
