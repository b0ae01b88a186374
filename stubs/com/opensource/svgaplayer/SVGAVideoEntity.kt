// Stand-in for SVGAPlayer's SVGAVideoEntity (the library is not served here): a parsed animation
// that holds nothing, since the stand-in renderer draws nothing.
package com.opensource.svgaplayer

class SVGAVideoEntity
