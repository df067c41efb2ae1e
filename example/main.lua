-- Loads both plug-ins and prints what each of their functions gives back.
local bass = require "plugin.bassBoost"
local eq = require "plugin.equalizer"

-- Arguments: priority, audio session id (0 is the output mix)
bass.init(0, 0)
print("bass setStrength", bass.setStrength(750))
print("bass getRoundedStrength", bass.getRoundedStrength())
print("bass isStrengthSupported", bass.isStrengthSupported())

eq.initEqualizer(0, 0)
local bands = eq.getNumberOfBands()
print("eq getNumberOfBands", bands)
print("eq getBandLevelRange", eq.getBandLevelRange())
for band = 0, bands - 1 do
  print("eq band " .. band .. " getBandFreqRange", eq.getBandFreqRange(band))
  print("eq band " .. band .. " getCenterFreq", eq.getCenterFreq(band))
  eq.setBandLevel(band, band * 100 - 200)
  print("eq band " .. band .. " getBandLevel", eq.getBandLevel(band))
end

eq.initReverb(0, 0)
eq.setReverb(3)
print("reverb getReverb", eq.getReverb())
