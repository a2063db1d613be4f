package com.app.lapakcod.activities;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityOrderCheckout2 extends AppCompatActivity {
}
