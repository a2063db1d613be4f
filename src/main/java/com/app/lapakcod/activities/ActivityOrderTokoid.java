package com.app.lapakcod.activities;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityOrderTokoid extends AppCompatActivity {
}
