package com.app.lapakcod.activities;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityKirimulang extends AppCompatActivity {
}
