package com.ralrofen.user.imageFilter

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter

// The filter styles of FilterManager that GPUImage has under other names; built with no arguments.
class KuwaharaFilter : GPUImageKuwaharaFilter()

class CrosshatchFilter : GPUImageCrosshatchFilter()

class ContrastFilter : GPUImageContrastFilter(1.5f)
