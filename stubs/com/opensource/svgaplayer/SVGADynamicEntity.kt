// Stand-in for SVGAPlayer's SVGADynamicEntity (the library is not served here): the dynamic texts and
// images of an animation; the stand-in keeps none.
package com.opensource.svgaplayer

class SVGADynamicEntity
