package com.app.lapakcod.activities;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityOrder2 extends AppCompatActivity {
}
