package com.app.lapakcod.activities;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityTransfer1 extends AppCompatActivity {
}
