package com.app.lapakcod.activities;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityLeveling extends AppCompatActivity {
}
