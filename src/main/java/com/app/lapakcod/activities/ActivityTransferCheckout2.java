package com.app.lapakcod.activities;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityTransferCheckout2 extends AppCompatActivity {
}
